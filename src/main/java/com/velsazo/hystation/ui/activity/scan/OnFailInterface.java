/*
 * Declares separate failure callbacks, taking result code and message, for capture and VIN input.
 */
package com.velsazo.hystation.ui.activity.scan;

public interface OnFailInterface {
    public interface Capture{
        public void onFail(int resultCode, String message);
    }
    public interface VinInput{
        public void onFail(int resultCode, String message);
    }
}
