package com.baidu.gamesdk;

/** Stand-in for the platform SDK's exit callback. */
public interface OnGameExitListener {
	void onGameExit();
}
