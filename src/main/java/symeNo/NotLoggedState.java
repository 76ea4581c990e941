/*
 * Authentication state for when nobody is logged in: the constructor opens a PostgreSQL
 * connection, and doLogin looks up the profile by codiceFiscale, hashes the typed password the way
 * the stored value was made, compares hex strings and, on a match, moves the Authenticator
 * singleton to a LoggedState. Its other queries throw NoSuchMethodException and isLogged is false.
 */
package symeNo;

import java.io.File;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HexFormat;
import java.util.Scanner;

import utility.PasswordUtil;

public class NotLoggedState implements IAuthState{
	Connection conn=null;
	public NotLoggedState() {
		try (Scanner scan=new Scanner(new File("databaseConnection.dat"))) {
			String line=scan.nextLine();
			if (line.equals("")) throw new Exception("File di configurazione errato");
			conn=DriverManager.getConnection("jdbc:postgresql://"+line,"ospedale","DB_PASSWORD_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean doLogin(String id, String password) throws NoSuchMethodException {
		try {
			PreparedStatement st=conn.prepareStatement("SELECT * FROM tabellaProfili WHERE codiceFiscale=?");
			st.setString(1, id);
			ResultSet rs=st.executeQuery();
			if(!rs.next()){
				rs.close();
				st.close();
				return false;
			}
			String dbpass=rs.getString("password");
			boolean isadmin=rs.getBoolean("admin");
			rs.close();
			st.close();
			byte[] message;
			// 128 hex characters equal one bare 64-byte SHA-512; any other length is read as
			// salted, with its first 32 hex characters (16 bytes) passed to PasswordUtil.cifra as
			// the salt.
			if(dbpass.length() == 128){ // profilo salvato prima del sale: un solo SHA-512
				MessageDigest digest = MessageDigest.getInstance("SHA-512");
				digest.update(password.getBytes());
				message = digest.digest();
			}else // i primi 16 byte sono il sale
				message = PasswordUtil.cifra(password, HexFormat.of().parseHex(dbpass, 0, 32));
			StringBuffer hexPassword = new StringBuffer();
			// Each byte becomes two lowercase hex digits, e.g. 0x0A gives "a", padded to "0a", so
			// the text compares directly with the stored string.
			for(int i = 0; i < message.length; i++){
				String h = Integer.toHexString(0xFF & message[i]);
				while(h.length() < 2){
					h = "0" + h;
				}
				hexPassword.append(h);
			}
			password = hexPassword.toString();
			if(dbpass.equals(password)){
				Authenticator.getInstance().setState(new LoggedState(id, isadmin));
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void doLogout() throws NoSuchMethodException {
		throw new NoSuchMethodException();
	}

	@Override
	public String getUserID() throws NoSuchMethodException {
		throw new NoSuchMethodException();
	}

	@Override
	public boolean isAdmin() throws NoSuchMethodException {
		throw new NoSuchMethodException();
	}

	@Override
	public boolean isLogged() {
		return false;
	}

}
