/*
 * Declares the JavaScript-side module through which native code pushes parameters for a named
 * screen into React.
 */
package com.norvavio.resume_assistant.react.jsmodules;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface CommonJsModule extends JavaScriptModule {
    void setScreenParams(String screenName, WritableMap params);
}
