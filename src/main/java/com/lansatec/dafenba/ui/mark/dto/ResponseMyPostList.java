/*
 * One page of ResponsePost entries with its pager and refresh time; grades starts empty.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Pager;

import java.util.ArrayList;
import java.util.List;

public class ResponseMyPostList
{
public Pager pager;
public List<ResponsePost> grades = new ArrayList<ResponsePost>();
public Long lastRefreshTime;
}
