/*
 * Declares the single action of submitting advice from the add-advice screen.
 */
package com.lansatec.dafenba.ui.mark.controller;

public interface AddAdviceController {
    void addAdvice();
}
