/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The shared entity a share listener receives; the app reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
