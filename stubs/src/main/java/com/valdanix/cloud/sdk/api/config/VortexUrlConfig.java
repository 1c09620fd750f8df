// Stand-in for the maker's SDK bean com.valdanix.cloud.sdk.api.config.VortexUrlConfig: where the platform's services are.
// The URLs come from the settings vortex.ums-url (ending in "/") and vortex.file-url (no trailing "/"); they are read
// when asked for, so a ${local.server.port} in them resolves to the port the running program listens on.
package com.valdanix.cloud.sdk.api.config;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class VortexUrlConfig {

    private final Environment environment;

    public VortexUrlConfig(Environment environment) {
        this.environment = environment;
    }

    public String getUmsUrl() {
        return environment.getRequiredProperty("vortex.ums-url");
    }

    public String getFileUrl() {
        return environment.getRequiredProperty("vortex.file-url");
    }
}
