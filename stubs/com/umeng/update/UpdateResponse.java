/*
 * Stands in for the Umeng update SDK (com.umeng.update), which no registry here serves: the
 * description of an available update. The app only passes it on, so it holds nothing.
 */
package com.umeng.update;

public class UpdateResponse {
}
