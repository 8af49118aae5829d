package app.listener;

import com.af.fo2.activity.GameActivity;

import game.GameLauncher;

/**
 * Ends the running session and opens the game again, so a new session starts with the settings
 * stored by then (a new hash variant).
 */
public final class SessionRestartRunnable implements Runnable
{
	public final GameActivity activity;

	public SessionRestartRunnable(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The running session is closed first, so the relaunched game starts a new one.
		activity.getAppState().closeSession();
		// A missing game type extra falls back to 0.
		GameLauncher.restart(activity, activity.getIntent().getIntExtra("bundle_game_type", 0));
	}
}
