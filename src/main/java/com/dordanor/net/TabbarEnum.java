/*
 * Declaration order fixes the ordinals: homepage 0, intelligence 1, train 2, live 3.
 */
package com.dordanor.net;

/**
 * 首页选择器选择
 */
public enum TabbarEnum {
	homepage, intelligence, train, live

}
