/*
 * Checks logins against one username and password held in configuration, and treats an
 * unconfigured account as open access. validate compares submitted credentials with the configured
 * pair. isUserLoggedIn compares the LoginCommand stored in the session under controllerUser with
 * the same pair, or grants access when no username is set and the password is null or the hash of
 * the empty string. loginWhenEmptyUser marks that open state on the model. The configured values
 * are fetched from configLogic on every call.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.PasswordCalculatorFacade;
import cz.peldezo.likee.web.commands.LoginCommand;

import javax.servlet.http.HttpSession;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.ui.Model;

@Transactional(propagation = Propagation.REQUIRED)
public class LoginLogic implements LoginFacade {

    private ConfigFacade configLogic;
    private PasswordCalculatorFacade passwordCalculatorLogic;
    /**
     * Model attribute name set by loginWhenEmptyUser.
     */
    private static String MODEL_LOGIN_EMPTY = "emptyLogin";
    
    /**
     * This is plain string equality, so the configured password must be in the same form as the
     * one submitted. A null username or password argument throws NullPointerException instead of
     * returning false.
     */
    public boolean validate(String username, String password){
        String usernameDb = configLogic.getPropertyUsername();
        String passwordDb = configLogic.getPropertyPassword();
        
        if (username.equals(usernameDb)&&password.equals(passwordDb)){
            return true;
        } else {
            return false;
        }
    }    
    
    public boolean isUserLoggedIn(HttpSession session){
        LoginCommand loginCommand = null;
        // A null session is allowed: loginCommand stays null, and only the empty-credentials case
        // can then grant access.
        if (session != null) {
            loginCommand = (LoginCommand)session.getAttribute("controllerUser");            
        }
        String username = configLogic.getPropertyUsername();
        String password = configLogic.getPropertyPassword();
        
        boolean userAndPassNull = userAndPassNull(username, password);
        // Both configured values must equal the values held by the session's stored command.
        boolean userAndPassMatch = loginCommand != null && username.equals(loginCommand.getUsername()) && password.equals(loginCommand.getPassword());
        
        // Access is granted either when no credentials are configured or when the session's stored
        // login matches them.
        if (userAndPassNull || (loginCommand != null && userAndPassMatch)) {
            return true;
        } else {
            return false;
        }
    }
  
    /**
     * Adds emptyLogin=true only when access comes from the unconfigured account, so the view can
     * show that state. A matching real login adds nothing.
     */
    public void loginWhenEmptyUser(HttpSession session, Model m){
        if (isUserLoggedIn(session)){
            if (userAndPassNull(configLogic.getPropertyUsername(), configLogic.getPropertyPassword())){
                m.addAttribute(MODEL_LOGIN_EMPTY, true);
            }
        }
    }
    

    private boolean userAndPassNull(String username, String password){
        // The configured password is compared with the hash of the empty string, so a password set
        // as empty counts as unset. The username counts as unset when null or empty.
        String emptyPasswordHash = passwordCalculatorLogic.calculatePassword("");
        if ((username == null || "".equals(username)) && (password == null || emptyPasswordHash.equals(password))){
            return true;
        } else {
            return false;
        }
    }    
            
    // ********** GETTERS AND SETTERS **********
    
    public void setConfigLogic(ConfigFacade configLogic) {
        this.configLogic = configLogic;
    }

    public PasswordCalculatorFacade getPasswordCalculatorLogic() {
        return passwordCalculatorLogic;
    }

    public void setPasswordCalculatorLogic(PasswordCalculatorFacade passwordCalculatorLogic) {
        this.passwordCalculatorLogic = passwordCalculatorLogic;
    }

}
