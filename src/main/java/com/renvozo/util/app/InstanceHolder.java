/*
 * Holds the ApplicationConfigure singleton, built when this class is first initialized.
 */
package com.renvozo.util.app;

class InstanceHolder {
    static final ApplicationConfigure instance = new ApplicationConfigure();
}
