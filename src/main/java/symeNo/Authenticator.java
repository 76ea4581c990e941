/*
 * Keeps the one shared authentication state, which starts as NotLoggedState; states replace
 * themselves through setState, as LoggedState does on logout.
 */
package symeNo;

public class Authenticator
{
	private IAuthState currentState;
	private static Authenticator reference = null;

	private Authenticator()
	{
		setState(new NotLoggedState());
	}

	public static Authenticator getInstance()
	{
		if (reference == null)
			reference = new Authenticator();
		return reference;
	}

	public IAuthState getCurrentState()
	{
		return currentState;
	}

	public void setState(IAuthState state)
	{
		currentState = state;
	}
}
