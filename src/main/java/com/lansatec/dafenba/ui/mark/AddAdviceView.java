/*
 * Lets a screen be filled from a PostDtlResponse and have its form read back as a RequestAdvice;
 * AddAdviceActivity implements it.
 */
package com.lansatec.dafenba.ui.mark;

import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.ui.mark.dto.RequestAdvice;

public interface AddAdviceView {
    public void setupSuggestion(PostDtlResponse postDtl);
    public RequestAdvice getRequestAdvice();
}
