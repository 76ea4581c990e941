package utility;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

/**
 * Classe di utility per l'invio delle e-mail di notifica.
 * Il server SMTP e il mittente si impostano con le proprieta' di sistema
 * mail.smtp.host, mail.smtp.port e mail.from (di default localhost:25).
 */
public class SendMail {

	/**
	 * Invia un messaggio di solo testo.
	 * @param to indirizzo del destinatario
	 * @param subject oggetto del messaggio
	 * @param body testo del messaggio
	 * @return true se il server ha accettato il messaggio, false altrimenti
	 */
	public static boolean send(String to, String subject, String body) {
		try {
			MimeMessage messaggio = new MimeMessage(Session.getInstance(System.getProperties()));
			messaggio.setFrom();
			messaggio.setRecipients(Message.RecipientType.TO, to);
			messaggio.setSubject(subject, "UTF-8");
			messaggio.setText(body, "UTF-8");
			Transport.send(messaggio);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
