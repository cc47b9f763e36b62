package com.syterex.gundam.model.enums;

/**
 * Badge of a script entry; the ordinal is parcelled.
 */
public enum TwitterHeadEnum {
    NONE, TOP, RECOMMEND, HOT
}
