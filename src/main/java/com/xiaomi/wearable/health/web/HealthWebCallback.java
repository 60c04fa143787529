/*
 * Declares three calls an implementer must handle: setting option buttons from an OptionButton,
 * setting a menu from an OptionMenu, and sharing one OptionButton.MenuItem.
 */
package com.xiaomi.wearable.health.web;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.health.data.OptionButton;
import com.xiaomi.wearable.health.data.OptionMenu;

import org.jetbrains.annotations.NotNull;

public interface HealthWebCallback {

    void updateOptionButtons(@NotNull OptionButton buttons);

    void updateOptionMenu(@NonNull OptionMenu menuModel);

    void shareItem(OptionButton.MenuItem menuItem);
}
