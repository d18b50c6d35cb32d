/*
 * Sends the navigator to the level after LevelState.current in LevelList.levels.
 */
package game.org;

import engine.event.Action;
import game.core.Navigator;
import game.state.LevelState;

final class NextLevelAction implements Action {

	public final void selectNext() {
		LevelList.prepare();
		// after the last level, wrap around to the first one
		if (LevelState.current == LevelState.last) {
			Navigator.goTo(LevelList.levels[0]);
		} else {
			// The loop stops one short of the end so i + 1 stays in range. If current is not
			// listed, nothing happens.
			for (int i = 0; i < LevelList.levels.length - 1; i++) {
				if (LevelState.current == LevelList.levels[i]) {
					Navigator.goTo(LevelList.levels[i + 1]);
					return;
				}
			}
		}
	}
}
