package com.zennetra.youwo.school.pulltorefresh.view;

/**
 * 加载布局
 *
 */
public interface ILoadingLayout {

	/**
	 * NO_MORE_DATA comes last, after the deprecated LOADING; anything using ordinal() depends on
	 * this order.
	 */
	public static enum State {
		/**
		 * Initial state.
		 */
		NONE,

		/**
		 * Reset state.
		 */
		RESET,

		/**
		 * When in this state and then user let go, the header can refresh.
		 */
		PULL_TO_REFRESH,

		/**
		 * Released whether the drop-down will refresh the state.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * It is in a state of refreshing.
		 */
		REFRESHING,

		/**
		 * Loading state.
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA
		
	}

	public State getState();

	public void setState(State state);

	public void onPull(float scaleOfLayout);

	public int getContentSize();
}
