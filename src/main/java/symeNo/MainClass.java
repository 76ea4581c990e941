/*
 * Starts the program with the screen manager showing the login screen.
 */
package symeNo;

public class MainClass
{
        public static void main(String[] args)
        {
            ManagerSchermata MS = new ManagerSchermata();
            SchermataLogin w = new SchermataLogin(MS);
            MS.setCurrentSchermata(w);
        }
}
