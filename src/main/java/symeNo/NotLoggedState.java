package symeNo;

import java.io.File;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Scanner;

public class NotLoggedState implements IAuthState{
	Connection conn=null;
	public NotLoggedState() {
		try {
			File f=new File("databaseConnection.dat");
			Scanner scan=new Scanner(f);
			String line=scan.nextLine();
			if (line.equals("")) throw new Exception("File di configurazione errato");
			conn=DriverManager.getConnection("jdbc:postgresql://"+line,"ospedale","DB_PASSWORD_PLACEHOLDER");
			scan.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean doLogin(String id, String password) throws NoSuchMethodException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-512");
			digest.update(password.getBytes());
			byte[] message = digest.digest();
			StringBuffer hexPassword = new StringBuffer();
			for(int i = 0; i < message.length; i++){
				String h = Integer.toHexString(0xFF & message[i]);
				while(h.length() < 2){
					h = "0" + h;
				}
				hexPassword.append(h);
			}
			password = hexPassword.toString();
			PreparedStatement st=conn.prepareStatement("SELECT * FROM tabellaProfili WHERE codiceFiscale=?");
			st.setString(1, id);
			ResultSet rs=st.executeQuery();
			if(!rs.next()) return false;
			String dbpass=rs.getString("password");
			boolean isadmin=rs.getBoolean("admin");
			rs.close();
			st.close();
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
