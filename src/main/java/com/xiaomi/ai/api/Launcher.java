/*
 * Defines LaunchApp, an instruction payload whose intent slot carries an AppIntent made of a
 * package name and a URI, plus three empty launch instructions. AppIntent has no namespace
 * annotation. It enters LaunchApp through setIntent, which wraps it with a.b; until then, intent
 * holds a.c()'s result.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import m4.l.f.a;

/**
 * Payloads of the "Launcher" namespace: start an app through an intent.
 */
public class Launcher {

    public static class AppIntent {
        @Required
        private String pkg_name;
        @Required
        private String uri;

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public AppIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public String getUri() {
            return uri;
        }

        @Required
        public AppIntent setUri(String uri) {
            this.uri = uri;
            return this;
        }
    }

    @NamespaceName(name = "LaunchApp", namespace = "Launcher")
    public static class LaunchApp implements InstructionPayload {
        /**
         * The field is typed a<AppIntent>, while setIntent accepts a bare AppIntent, so getIntent
         * returns the wrapper rather than the AppIntent itself.
         */
        private a<AppIntent> intent = a.c();

        public a<AppIntent> getIntent() {
            return intent;
        }

        public LaunchApp setIntent(AppIntent intent) {
            this.intent = a.b(intent);
            return this;
        }
    }

    /**
     * LaunchGeneralQuickApp, LaunchQuickApp and LaunchShortcut hold no intent or target field;
     * only their annotation names differ.
     */
    @NamespaceName(name = "LaunchGeneralQuickApp", namespace = "Launcher")
    public static class LaunchGeneralQuickApp implements InstructionPayload {
    }

    @NamespaceName(name = "LaunchQuickApp", namespace = "Launcher")
    public static class LaunchQuickApp implements InstructionPayload {
    }

    @NamespaceName(name = "LaunchShortcut", namespace = "Launcher")
    public static class LaunchShortcut implements InstructionPayload {
    }
}
