/*
 * Carries a paged discovery query, starting at page 1 with 20 entries per page.
 */
package com.lansatec.dafenba.ui.discover.dto;

public class DiscoveryRequestDto {
    public long userId;
    public int type;
    public int pageNumber = 1;
    public int pageSize = 20;
    public Long lastRefreshTime;
}
