/*
 * Supplies environment settings to the React layer: API base URLs packed as a JSON object string,
 * and a payment build mode.
 */
package com.norvavio.resume_assistant.react.envs;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public interface ResumeEnv {
    String getApiHosts();
    String getPayBuildMode();


    /**
     * 生产环境
     */
    class ReleaseResumeEnv implements ResumeEnv{
        @Override
        public String getApiHosts(){
            Map hosts = new HashMap();
            hosts.put("Template_Base_Url","https://api-host.example");
            hosts.put("Resume_Base_Url", "https://api-host.example");
            // fastjson turns the map into one JSON object string with both URL names as keys.
            return JSON.toJSONString(hosts);
        }

        @Override
        public String getPayBuildMode(){
            return "release";
        }
    }

}
