// Stand-in for the Facebook SDK (its share dialog, a service not rebuilt here): the callback manager.
package com.facebook;

/**
 * Unlike the SDK's manager, this has no onActivityResult.
 */
public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
