/*
 * Authentication state after login, holding the user id and admin flag. A second login throws
 * NoSuchMethodException; logout installs a new NotLoggedState in the shared Authenticator.
 */
package symeNo;

public class LoggedState implements IAuthState
{
	private String id = "";
	private boolean isadmin = false;
	
	public LoggedState(String id, boolean isadmin)
	{
		this.id = id;
		this.isadmin = isadmin;
	}
	
	public boolean doLogin(String id, String password) throws NoSuchMethodException
	{
		throw new NoSuchMethodException();
	}

	public void doLogout() throws NoSuchMethodException
	{
		// passaggio al NotLoggedState
		IAuthState s = new NotLoggedState();
		Authenticator.getInstance().setState(s);
	}

	public String getUserID() throws NoSuchMethodException 
	{
		return id;
	}

	public boolean isAdmin() throws NoSuchMethodException
	{
		return isadmin;
	}

	public boolean isLogged()
	{	
		return true;
	}

}
