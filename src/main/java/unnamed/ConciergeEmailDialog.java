/*
 * Shows a dialog pre-filled with a sender name, a recipient address and a subject, plus an
 * editable body, and sends the message in the background. The constructor pulls the touch handler
 * and the web service from the application's component graph, so that graph must exist before any
 * instance is made. onCreate inflates the layout, checks each required child view in turn, wraps
 * the kept ones in a ConciergeEmailBinding, then attaches listeners and fills the fixed texts.
 * validateEmail hands the sending to ConciergeEmailTask on a background thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.ui.TouchEventDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AsyncKt;

public final class ConciergeEmailDialog extends TouchEventDialog {

	/**
	 * Filled in the constructor from the component graph; public and not final, so other code can
	 * replace it.
	 */
	public MeetingWebService webService;

	public final Context mParentContext;
	/**
	 * Shown in the From field; unlike the context, recipient and subject, it is not null-checked
	 * and may be null.
	 */
	public final String mFromName;
	/**
	 * Not null-checked, and onCreate does not display it.
	 */
	public final String mFromAddress;
	public final String mEmailAddress;
	public final String mSubject;
	public static final int NO_FLAGS = 0;
	public ConciergeEmailBinding binding;

	/**
	 * Only mParentContext, mEmailAddress and mSubject are checked; a null one throws after the
	 * superclass constructor has run but before any field is assigned.
	 */
	public ConciergeEmailDialog(Context mParentContext, String mFromName, String mFromAddress, String mEmailAddress, String mSubject) {
		super(mParentContext, "ConciergeEmailDialog");
		Intrinsics.checkNotNullParameter(mParentContext, "mParentContext");
		Intrinsics.checkNotNullParameter(mEmailAddress, "mEmailAddress");
		Intrinsics.checkNotNullParameter(mSubject, "mSubject");
		this.mParentContext = mParentContext;
		this.mFromName = mFromName;
		this.mFromAddress = mFromAddress;
		this.mEmailAddress = mEmailAddress;
		this.mSubject = mSubject;
		DaggerMeeting4DisplayComponent component = Meeting4DisplayApp.getComponentGraph();
		// touchEventHandler is inherited from TouchEventDialog and is set here from the graph.
		this.touchEventHandler = component.touchEventHandlerProvider.get();
		SharedPreferences preferences = component.sharedPreferencesProvider.get();
		this.webService = component.meetingWebServiceProvider.get();
	}

	@Override	// android.app.Dialog
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::onCreate starts");
		Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::setLayout");
		// Inflated with no parent and attachToRoot false; the root becomes the dialog content
		// through setContentView below.
		View view = getLayoutInflater().inflate(R.layout.dialog_concierge_email, null, false);
		// id always holds the view about to be looked up, so when a lookup returns null the nested
		// ifs fall through to the throw at the end naming the first missing view. For example, if
		// textViewSubject is absent, id is still R.id.textViewSubject when the exception is built.
		int id = R.id.guidelineVertical;
		// The Guideline, the body's TextInputLayout and the label TextViews are only checked for
		// presence; the binding keeps no reference to them.
		if (((Guideline) ViewBindings.findChildViewById(view, R.id.guidelineVertical)) != null) {
			id = R.id.imageViewRightArrow;
			ImageView imageViewRightArrow = (ImageView) ViewBindings.findChildViewById(view, R.id.imageViewRightArrow);
			if (imageViewRightArrow != null) {
				id = R.id.sendMail;
				CircularProgressButton sendMail = (CircularProgressButton) ViewBindings.findChildViewById(view, R.id.sendMail);
				if (sendMail != null) {
					id = R.id.textInputBody;
					if (((TextInputLayout) ViewBindings.findChildViewById(view, R.id.textInputBody)) != null) {
						id = R.id.textInputBodyContent;
						TextInputEditText textInputBodyContent = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.textInputBodyContent);
						if (textInputBodyContent != null) {
							id = R.id.textViewFrom;
							if (((TextView) ViewBindings.findChildViewById(view, R.id.textViewFrom)) != null) {
								id = R.id.textViewFromContent;
								TextView textViewFromContent = (TextView) ViewBindings.findChildViewById(view, R.id.textViewFromContent);
								if (textViewFromContent != null) {
									id = R.id.textViewSubject;
									if (((TextView) ViewBindings.findChildViewById(view, R.id.textViewSubject)) != null) {
										id = R.id.textViewSubjectContent;
										TextView textViewSubjectContent = (TextView) ViewBindings.findChildViewById(view, R.id.textViewSubjectContent);
										if (textViewSubjectContent != null) {
											id = R.id.textViewTitle;
											if (((TextView) ViewBindings.findChildViewById(view, R.id.textViewTitle)) != null) {
												id = R.id.textViewTo;
												if (((TextView) ViewBindings.findChildViewById(view, R.id.textViewTo)) != null) {
													id = R.id.textViewToContent;
													TextView textViewToContent = (TextView) ViewBindings.findChildViewById(view, R.id.textViewToContent);
													if (textViewToContent != null) {
														id = R.id.toolbar_top;
														if (((Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar_top)) != null) {
															// The layout root must be a ScrollView, or this cast
															// throws ClassCastException.
															ScrollView scrollView = (ScrollView) view;
															this.binding = new ConciergeEmailBinding(scrollView, imageViewRightArrow, sendMail,
																	textInputBodyContent, textViewFromContent, textViewSubjectContent, textViewToContent);
															Intrinsics.checkNotNullExpressionValue(scrollView, "binding.root");
															setContentView(scrollView);
															// getWindow can return null, so TOP gravity is
															// applied only when a window exists.
															Window window = this.getWindow();
															if (window != null) {
																window.setGravity(Gravity.TOP);
															}
															Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::addListenerToControls");
															ConciergeEmailBinding conciergeEmailBinding = this.binding;
															// Binding was assigned just above, so in normal flow
															// each check passes. Otherwise Intrinsics.throwUninitializedPropertyAccessException reports
															// the name "binding" and the throw ends onCreate.
															if (conciergeEmailBinding != null) {
																// Focus goes to the body field, so typing starts
																// there.
																conciergeEmailBinding.textInputBodyContent.requestFocus();
																ConciergeEmailBinding conciergeEmailBinding2 = this.binding;
																if (conciergeEmailBinding2 != null) {
																	conciergeEmailBinding2.textInputBodyContent.addTextChangedListener(new BodyTextWatcher(this));
																	ConciergeEmailBinding conciergeEmailBinding3 = this.binding;
																	if (conciergeEmailBinding3 != null) {
																		conciergeEmailBinding3.imageViewRightArrow.setOnClickListener(new SharedClickListener(2, this));
																		ConciergeEmailBinding conciergeEmailBinding4 = this.binding;
																		if (conciergeEmailBinding4 != null) {
																			conciergeEmailBinding4.sendMail.setOnClickListener(new MultiClickListener(2, this));
																			ConciergeEmailBinding conciergeEmailBinding5 = this.binding;
																			if (conciergeEmailBinding5 != null) {
																				// The three fixed fields are filled last, after the
																				// listeners, from the constructor values.
																				conciergeEmailBinding5.textViewFromContent.setText(this.mFromName);
																				ConciergeEmailBinding conciergeEmailBinding6 = this.binding;
																				if (conciergeEmailBinding6 != null) {
																					conciergeEmailBinding6.textViewToContent.setText(this.mEmailAddress);
																					ConciergeEmailBinding conciergeEmailBinding7 = this.binding;
																					if (conciergeEmailBinding7 != null) {
																						conciergeEmailBinding7.textViewSubjectContent.setText(this.mSubject);
																						// This return is the only way onCreate ends without
																						// throwing.
																						Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::onCreate ends");
																						return;
																					}
																					Intrinsics.throwUninitializedPropertyAccessException("binding");
																					throw null;
																				}
																				Intrinsics.throwUninitializedPropertyAccessException("binding");
																				throw null;
																			}
																			Intrinsics.throwUninitializedPropertyAccessException("binding");
																			throw null;
																		}
																		Intrinsics.throwUninitializedPropertyAccessException("binding");
																		throw null;
																	}
																	Intrinsics.throwUninitializedPropertyAccessException("binding");
																	throw null;
																}
																Intrinsics.throwUninitializedPropertyAccessException("binding");
																throw null;
															}
															Intrinsics.throwUninitializedPropertyAccessException("binding");
															throw null;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// getResourceName returns the full name in package:type/entry form, so the message points
		// to the missing view in the layout.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * Sends the e-mail in the background (ConciergeEmailTask), which reports the result and then
	 * dismisses the dialog.
	 */
	public final void validateEmail() {
		// The dialog is the doAsync receiver and no exception handler is passed; the call returns
		// at once while ConciergeEmailTask runs off the UI thread.
		AsyncKt.doAsync(this, null, new ConciergeEmailTask(this));
	}

}
