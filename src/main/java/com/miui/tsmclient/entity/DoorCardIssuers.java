package com.miui.tsmclient.entity;

/**
 * The door card products of all issuers; the same answer as a product query.
 */
public class DoorCardIssuers extends DoorCardProducts {
}
