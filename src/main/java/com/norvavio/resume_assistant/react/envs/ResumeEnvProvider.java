/*
 * Holds one shared environment instance, fixed to the release settings, for every caller.
 */
package com.norvavio.resume_assistant.react.envs;

public class ResumeEnvProvider {
    private static ResumeEnv env = new ResumeEnv.ReleaseResumeEnv();
    public static ResumeEnv getResumeEnv() {
        return env;
    }
}
