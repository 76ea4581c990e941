package symeNo;

/**
 * Authentication states; Authenticator holds the current one, and the states replace it on login
 * and logout.
 */
public interface IAuthState
{
	// *****ATTENZIONE*****
	// Metodi che restituiscono NoSuchMethodException se non si e' nello stato corretto
	boolean doLogin (String id, String password) throws NoSuchMethodException;
	boolean isAdmin () throws NoSuchMethodException;
	void doLogout () throws NoSuchMethodException;
	String getUserID () throws NoSuchMethodException;
	
	// Metodi che restituiscono sempre un valore
	boolean isLogged();
}
