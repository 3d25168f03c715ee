/*
 * Immutable event that carries a single visibility flag, fixed when constructed.
 */
package cn.belrivel.event;

public class HomeDrawUserVisibleEvent {
	private final boolean isUserVisible;

	public HomeDrawUserVisibleEvent(boolean isUserVisible) {
		this.isUserVisible = isUserVisible;
	}

	public boolean isUserVisible() {
		return isUserVisible;
	}
}
