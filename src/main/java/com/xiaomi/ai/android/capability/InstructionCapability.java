package com.xiaomi.ai.android.capability;

import com.xiaomi.ai.api.common.Instruction;

/**
 * Implementations handle server instructions and return whether each was handled.
 */
public abstract class InstructionCapability implements Capability {

    /**
     * 处理服务器下发下来的指令
     * @param instruction 服务器下发下来的instruction
     * @return 是否处理成功
     */
    public abstract boolean process(Instruction instruction);
}
