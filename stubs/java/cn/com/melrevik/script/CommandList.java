/*
 * Stand-in for the command list of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.script;

import cn.com.melrevik.script.entity.ScriptCommand;

import java.util.List;

public interface CommandList {
    List<ScriptCommand> getCommands();
}
