package com.baidu.gamesdk;

/** Stand-in for the platform SDK's result callback. */
public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
