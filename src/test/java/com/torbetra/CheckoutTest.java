/*
 * Drives checkout from the cart through payment, plus the account screens, against the stub shop
 * server: the cart's confirm dialog and the payment intent it builds, the shipping form's field
 * checks and the order it posts through PaymentGatewayService, and login, forgot password and
 * registration together with what each leaves in the default SharedPreferences. The helpers build
 * each precondition: cartWithTwoOffers fills the cart through the offers grid, logIn writes a
 * signed-in user straight into preferences, and checkout chains both through the confirm dialog.
 * Results on the server side are read back from server.orders and server.mails.
 */
package com.torbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.projoclasses.LoadMoreGridView;
import com.torbetra.webservice.Global;
import com.torsania.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 to 19: checkout, shipping address, payment, login, forgot password and registration. */
public class CheckoutTest extends ShopTestBase {

	/** Start, select two offers (101 at 12500 and 106 at 1850) into the cart and open the cart. */
	static AddToCartActivity cartWithTwoOffers() {
		SlidingTitleBar activity = start();
		LoadMoreGridView grid = loadedGrid(openFromMenu(activity, 2), R.id.offer_grid);
		// Offer rows 0 and 2 are the products at 12500 and 1850; the long press only starts
		// selection mode, and the two taps add them.
		longPress(grid, 0);
		tap(grid, 0);
		tap(grid, 2);
		BaseActivity.add_to_cart.performClick();
		return launch(AddToCartActivity.class, nextStarted(activity));
	}

	static void logIn(Context context) {
		// Writes the keys a successful login is checked for and sets the Login flag, so checkout
		// treats the user as signed in without a network round trip.
		for (String[] pref : new String[][] { { "UserID", "1" }, { "FullName", "Asha Mehta" },
				{ "EmailAddress", "asha@example.com" }, { "Password", "lotus123" }, { "PhoneNo", "9876543210" },
				{ "city", "Bhuj" } }) {
			Global.setPreferences(context, pref[0], pref[1]);
		}
		Global.setPreferences(context, "Login", true);
	}

	/** The payment screen that checking out the cart opens. */
	static Intent checkout() {
		AddToCartActivity cart = cartWithTwoOffers();
		logIn(cart);
		cart.findViewById(R.id.SendData).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Selected Saree", shadowOf(dialog).getTitle().toString());
		// The dialog lists each cart item as a name line and a price line, in cart order.
		assertEquals("Name : Temple Border Kanjivaram\n Price :12500 Rs.\nName : Chettinad Cotton\n Price :1850 Rs.\n",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button starts the payment screen; the wait for the dialog to close comes
		// before the started intent is read.
		waitFor(() -> !dialog.isShowing());
		return nextStarted(cart);
	}

	@Test
	public void checkoutOpensPaymentWithTheSumAndEmptiesTheCart() {
		Intent payment = checkout();
		assertEquals(PaymentGateWay.class.getName(), payment.getComponent().getClassName());
		// 12500 + 1850 = 14350, passed as an int extra.
		assertEquals(14350, payment.getIntExtra("amount", 0));
		assertEquals("101,106", payment.getStringExtra("productid"));
		// The ids are joined with commas and no trailing comma, while the names carry one after
		// each entry.
		assertEquals("Temple Border Kanjivaram,Chettinad Cotton,", payment.getStringExtra("productname"));
		assertEquals("1", payment.getStringExtra("userid"));
		assertTrue(AddToCartActivity.cartSareeList.isEmpty());
		// A successful checkout empties the shared cart and sets the badge back to 0.
		assertEquals("0", BaseActivity.txtCount.getText().toString());
	}

	@Test
	public void checkoutLoggedOutOpensLogin() {
		AddToCartActivity cart = cartWithTwoOffers();
		cart.findViewById(R.id.SendData).performClick();
		assertEquals(LoginFragment.class.getName(), nextStarted(cart).getComponent().getClassName());
		// Checking out while logged out opens the login screen and leaves the two items in the
		// cart.
		assertEquals(2, AddToCartActivity.cartSareeList.size());
	}

	static void fill(PaymentGateWay screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void shippingAddressChecksEachFieldInOrderThenPays() {
		Intent payment = checkout();
		PaymentGateWay screen = launch(PaymentGateWay.class, payment);
		assertEquals("Asha Mehta", ((EditText) screen.findViewById(R.id.pgwnameeditbox)).getText().toString());
		// Each row is a field id as text, the value typed into it and the toast expected after the
		// next checkout tap. Traced: an empty name fails first; with the name set, the empty
		// address fails; with the address set, the city is already filled from preferences, so the
		// state fails; a city of one space still counts as empty; a 5-digit mobile number gets the
		// pin-code message, so the pin is checked before the mobile; a 5-digit pin fails and a
		// 6-digit one passes on to the mobile check.
		String[][] steps = { { "" + R.id.pgwnameeditbox, "", "Please Enter Name" },
				{ "" + R.id.pgwnameeditbox, "Asha Patel", "Please Enter Address" },
				{ "" + R.id.pgwadresseditbox, "12 Station Road", "Please Enter State" },
				{ "" + R.id.pgwcityeditbox, " ", "Please Enter City" },
				{ "" + R.id.pgwcityeditbox, "Bhuj", "Please Enter State" },
				{ "" + R.id.pgwstateeditbox, "Gujarat", "Please Enter 6 Digit Pin Code" },
				{ "" + R.id.pgwmobilenumberedittextbox, "98765", "Please Enter 6 Digit Pin Code" },
				{ "" + R.id.pgwpincodeedittextbox, "37000", "Please Enter 6 Digit Pin Code" },
				{ "" + R.id.pgwpincodeedittextbox, "370001", "Please Enter 10 Digit Mobile Number" } };
		for (String[] step : steps) {
			fill(screen, Integer.parseInt(step[0]), step[1]);
			screen.findViewById(R.id.pgwcheckoutbutton).performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		fill(screen, R.id.pgwmobilenumberedittextbox, "9876500000");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, ConnectionDetector reports no connection and the form stops with
		// a toast; the saved network is then restored.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.findViewById(R.id.pgwcheckoutbutton).performClick();
		assertEquals("Internet Connection Problem", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		screen.findViewById(R.id.pgwcheckoutbutton).performClick();

		Intent order = nextStarted(screen);
		assertEquals(PaymentGatewayService.class.getName(), order.getComponent().getClassName());
		assertEquals(14350, order.getIntExtra("amount", 0));
		assertEquals("Asha Patel", order.getStringExtra("firstname"));
		assertEquals("9876500000", order.getStringExtra("phone"));
		assertEquals("12 Station Road", order.getStringExtra("address1"));
		assertEquals("370001", order.getStringExtra("zipcode"));
		// The country is not typed into the form; the screen supplies it.
		assertEquals("India", order.getStringExtra("country"));

		PaymentGatewayService gateway = launch(PaymentGatewayService.class, order);
		// The stub gateway answers with the status unpaid, which the service shows as "Payment
		// unpaid".
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Payment unpaid".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The newest order the server received must carry the amount as text, the joined ids and
		// the state typed into the form.
		Map<String, String> taken = server.orders.get(server.orders.size() - 1);
		assertEquals("14350", taken.get("amount"));
		assertEquals("101,106", taken.get("productid"));
		assertEquals("Gujarat", taken.get("state"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Its OK button finishes the service activity.
		waitFor(gateway::isFinishing);
	}

	static LoginFragment login(String email, String password) {
		// Each call launches a fresh login screen, fills both fields and taps login at once.
		LoginFragment login = launch(LoginFragment.class, new Intent());
		((EditText) login.findViewById(R.id.emailText)).setText(email);
		((EditText) login.findViewById(R.id.passwordText)).setText(password);
		login.findViewById(R.id.loginText).performClick();
		return login;
	}

	static void waitForDialogToClose() {
		// Waits for the newest dialog to close, which marks the end of that screen's request.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginWithTheRightPasswordStoresTheUser() {
		LoginFragment login = login("asha@example.com", "lotus123");
		waitFor(login::isFinishing);
		assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
		assertTrue(prefs.getBoolean("Login", false));
		assertEquals("1", prefs.getString("UserID", ""));
		assertEquals("Asha Mehta", prefs.getString("FullName", ""));
		assertEquals("9876543210", prefs.getString("PhoneNo", ""));
		assertEquals("Bhuj", prefs.getString("city", ""));
		// A password is stored, but never as the text that was typed.
		assertFalse(prefs.getString("Password", "").isEmpty());
		assertFalse("the password is not kept in clear", prefs.getAll().containsValue("lotus123"));
	}

	@Test
	public void loginWithAWrongPasswordOrAnEmptyFieldDoesNotLogIn() {
		LoginFragment login = login("asha@example.com", "wrong");
		waitForDialogToClose();
		// A wrong password gets the same not-registered toast, the screen stays open and the Login
		// flag stays false.
		assertEquals("This Email Id is Not Registered", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("Login", false));

		ShadowDialog.reset();
		login("asha@example.com", "");
		// With an empty password no dialog appears, so the field is refused before any request is
		// made.
		assertNull(ShadowDialog.getLatestDialog());
	}

	static void forgot(LoginFragment login, String email) {
		login.findViewById(R.id.ForgotPass).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.forgot_email)).setText(email);
		dialog.findViewById(R.id.dialog_mail_me).performClick();
	}

	@Test
	public void forgotPasswordChecksTheAddressAndTheUser() {
		LoginFragment login = launch(LoginFragment.class, new Intent());
		forgot(login, "asha-at-example");
		// A malformed address is refused on the device with "Invalid Email ID".
		assertEquals("Invalid Email ID", ShadowToast.getTextOfLatestToast());
		forgot(login, "asha@example.com");
		waitForDialogToClose();
		assertEquals("Password is sent to your Email Id", ShadowToast.getTextOfLatestToast());
		// A registered address makes the server record a mail; an unknown one gets "Invalid Email
		// Id", which differs from the malformed-address toast only in case.
		assertEquals("asha@example.com: your password is lotus123", server.mails.get(server.mails.size() - 1));
		forgot(login, "nobody@example.com");
		waitForDialogToClose();
		assertEquals("Invalid Email Id", ShadowToast.getTextOfLatestToast());
	}

	static RegistrationFragment register(String email, String password, String confirm) {
		RegistrationFragment screen = launch(RegistrationFragment.class, new Intent());
		// The six fields are filled in this order: name, email, phone, city, password and
		// confirmation.
		int[] ids = { R.id.reg_nameText, R.id.reg_emailText, R.id.reg_phoneText, R.id.reg_cityText,
				R.id.reg_passwordText, R.id.reg_confirm_passwordText };
		String[] values = { "Meera Shah", email, "9123456780", "Mandvi", password, confirm };
		for (int i = 0; i < ids.length; i++) {
			((TextView) screen.findViewById(ids[i])).setText(values[i]);
		}
		screen.findViewById(R.id.reg_RegistrationText).performClick();
		return screen;
	}

	@Test
	public void registrationLogsInANewUserAndRefusesATakenEmail() {
		LoginFragment login = launch(LoginFragment.class, new Intent());
		login.findViewById(R.id.registrationText).performClick();
		assertEquals(RegistrationFragment.class.getName(), nextStarted(login).getComponent().getClassName());
		// The registration link starts the registration screen and finishes the login screen.
		assertTrue(login.isFinishing());

		RegistrationFragment screen = register("meera@example.com", "silk", "silk");
		waitFor(screen::isFinishing);
		assertEquals("Registered Sucessfully...", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		assertTrue(prefs.getBoolean("Login", false));
		assertEquals("meera@example.com", prefs.getString("EmailAddress", ""));
		assertFalse("the password is not kept in clear", prefs.getAll().containsValue("silk"));
		// Logging in afterwards with the new address and password succeeds, so the server kept the
		// new account.
		waitFor(login("meera@example.com", "silk")::isFinishing);

		// Cleared first, so the assertion below shows that a refused registration does not set it.
		HomeFragment.isLogin = false;
		screen = register("asha@example.com", "silk", "silk");
		waitForDialogToClose();
		assertEquals("Email Id is already registered", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertFalse(HomeFragment.isLogin);

		// With the server unreachable, registration shows the internet toast and keeps the screen
		// open.
		Global.MAIN_API_URL = unreachable();
		screen = register("ravi@example.com", "silk", "silk");
		waitForDialogToClose();
		assertEquals("Connect with your Internet", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void registrationWithDifferentPasswordsAsksToConfirm() {
		register("ravi@example.com", "silk", "cotton");
		assertEquals("Confirm your Password", ShadowToast.getTextOfLatestToast());
		// Mismatched passwords are refused on the device: a toast and no request dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
