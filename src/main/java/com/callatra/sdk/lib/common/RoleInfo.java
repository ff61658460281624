/*
 * Serializable type with no fields beyond its serialization version id.
 */
package com.callatra.sdk.lib.common;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class RoleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
