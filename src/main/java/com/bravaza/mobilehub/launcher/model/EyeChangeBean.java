/*
 * Carries one show flag; the constructor's argument replaces the false initializer.
 */
package com.bravaza.mobilehub.launcher.model;

public class EyeChangeBean {

    public EyeChangeBean(boolean isSHow){
        this.isSHow=isSHow;
    }
    public boolean isSHow=false;
}
