package com.normezo.bluetooth.profile.channel.module.binary

/**
 * A binary channel message whose declared fields are its parts, in the order their
 * ValueAnnotation gives (FieldsOrder).
 */
interface Layout
