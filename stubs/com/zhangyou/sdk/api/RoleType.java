/*
 * Stand-in for the ZYSDK sign-in and billing SDK (com.zhangyou.sdk): what a role report is about.
 */
package com.zhangyou.sdk.api;

public enum RoleType {
    CREATE_ROLE, ENTER_GAME, ROLE_LEVEL_UP
}
