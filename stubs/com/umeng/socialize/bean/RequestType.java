/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The kind of service UMServiceFactory hands out.
 */
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
