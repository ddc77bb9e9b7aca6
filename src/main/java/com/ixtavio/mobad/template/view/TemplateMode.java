/*
 * Lists the template modes; the only one is NONE.
 */
package com.ixtavio.mobad.template.view;

public enum TemplateMode {
    NONE
}
