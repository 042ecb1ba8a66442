/*
 * Shows one event passed in the launching Intent in English or Chinese, depending on isEnglish(),
 * and hides each row whose value is "NIL". From a pop-up menu the event can be shared through
 * Facebook, email, WhatsApp, SMS or Twitter, and it can be added to the device calendar after a
 * duplicate check. onCreate reads the EventBean, fills the views and wires every listener. A
 * Facebook share runs from the login listener to onLogin, which builds a Feed and publishes it;
 * the publish listener and onActivityResult share the postHandled flag, so these paths do not
 * stack success or failure dialogs. Event dates arrive as d/M/yyyy strings joined by "***" and are
 * reformatted for the display language.
 */
package gov.lordenor.android.hk.calendar;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mtel.Utilities.EventBean;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import gov.lordenor.android.hk.R;
import gov.lordenor.android.hk._AbstractActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarDetailActivity extends _AbstractActivity {
	/**
	 * The view fields are bound once in onCreate from the detail layout, and the click listeners
	 * there read them. bean holds the event being shown.
	 */
	ImageView img_share,img_add_to_cal;
	EventBean bean;
	TextView txtTitle,txtDesc,txtDate,txtTime,txtVenue,txtSpeaker,txtDetails,txtRemarks,txtSpeaker_header,txtDate_header,txtTime_header,txtVenue_header,txtDetails_header,txtRemarks_header;
	RelativeLayout menuBack;
	LinearLayout menuLayout;
	TextView shareFacebook,shareSms,shareWhatsapp,shareEmail,shareTwitter;
	/**
	 * Set in onResume rather than onCreate. It is used by the Facebook share button,
	 * onActivityResult and the login listener.
	 */
	SimpleFacebook mSimpleFacebook;
	boolean isTablet;
    /**
     * Logs the base64 SHA digest of each signing certificate of the app's package under the
     * "facebook" tag, one line per signature. If the package or the digest algorithm is not found,
     * nothing is logged.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo("gov.lordenor.android.hk", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("facebook","keyHash: " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    
    /**
     * Reset to false each time the Facebook menu item is tapped. Set to true once onActivityResult
     * or the publish listener has shown a result dialog, so the publish listener's onFail and
     * onComplete then skip their own dialog.
     */
    boolean postHandled = false;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Debug log of the returned extras. A null Intent logs "bundle is null".
    	Log.d("facebook",bundle2string(data != null ? data.getExtras() : null));
        if (data != null) {
            // Any non-null gesture other than "post" counts as a failed share. If the extra is
            // absent, no dialog is shown here and the decision is left to the publish listener.
            String postStr = data.getStringExtra("com.facebook.platform.extra.COMPLETION_GESTURE");
            if (postStr != null) {

                if (postStr.equals("post")) {
                    showSuccessDialog();
                    postHandled =true;
                } else {
                    showFailDialog();
                    postHandled =true;
                }
            }
        }
        // The result is passed on to SimpleFacebook so its login and publish flows can finish.
        // postHandled is already set before this call, so onFail and onComplete will not add a
        // second dialog if SimpleFacebook calls back from here.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always runs after onCreate, so the instance exists before any click listener or
        // activity result can use it.
        mSimpleFacebook = SimpleFacebook.getInstance(this);

    }

    /**
     * On a successful login, builds a Feed in the current language and publishes it. Every failure
     * callback shows the fail dialog.
     */
    OnLoginListener onLoginListener = new OnLoginListener() {

        @Override
        public void onFail(String reason) {

            showFailDialog();
        }

        @Override
        public void onException(Throwable throwable) {

            showFailDialog();
        }

        @Override
        public void onThinking() {
        }

        @Override
        public void onLogin() {
            Log.i(TAG, "Logged in");
            // The English and Chinese branches differ only in which fields they prefer and in the
            // default link; each leaves feed non-null.
            Feed feed = null;
            if (isEnglish()) {
                Feed.Builder mBuilder = new Feed.Builder();

                String desString = "";
                // Each part is added only when its value is not "NIL" in any case, and each ends
                // with one newline. For example, desc "Star show", dates "5/3/2015" and times
                // "19:30"/"20:30" give "Star show\n5 Mar 2015, Thursday\n19:30 - 20:30\n".
                if (!bean.eDesc.equalsIgnoreCase("NIL")) {
                    desString += bean.eDesc + "\n";
                }
                if (!bean.datesForShowingInDetails.equalsIgnoreCase("NIL")) {
                    desString += changeDateFormatEng(bean.datesForShowingInDetails) + "\n";
                }
                // The time line needs both ends present; one "NIL" end drops the whole line.
                if (!bean.strStartTime.equalsIgnoreCase("NIL") && !bean.strEndTime.equalsIgnoreCase("NIL")) {
                    desString += bean.strStartTime + " - " + bean.strEndTime + "\n";
                }
                // If all three parts are "NIL", no description is set at all.
                if (!desString.isEmpty()) {
                    mBuilder.setDescription(desString);
                }


                // Link order for English: the English details when they are an http or https
                // address, then the Chinese details, then a fixed default address.
                if (!bean.eDetails.equalsIgnoreCase("NIL")&&(bean.eDetails.startsWith("http://")||bean.eDetails.startsWith("https://"))) {
                    mBuilder.setLink(bean.eDetails);
                } else if (!bean.cDetails.equalsIgnoreCase("NIL")&&(bean.cDetails.startsWith("http://")||bean.cDetails.startsWith("https://"))) {
                    mBuilder.setLink(bean.cDetails);
                } else {
                    mBuilder.setLink("http://www.lcsd.gov.hk/ce/Museum/Space/e_index.htm");
                }

                // The feed name is the English title. Unlike the share text built elsewhere, the
                // venue is never included.
                mBuilder.setName(bean.eTitle);
                feed = mBuilder.build();

            } else {
                Feed.Builder mBuilder = new Feed.Builder();

                String desString = "";
                // The Chinese branch follows the English one, with Chinese fields and the Chinese
                // date format.
                if (!bean.cDesc.equalsIgnoreCase("NIL")) {
                    desString += bean.cDesc + "\n";
                }
                if (!bean.datesForShowingInDetails.equalsIgnoreCase("NIL")) {
                    desString += changeDateFormatChi(bean.datesForShowingInDetails) + "\n";
                }
                if (!bean.strStartTime.equalsIgnoreCase("NIL") && !bean.strEndTime.equalsIgnoreCase("NIL")) {
                    desString += bean.strStartTime + " - " + bean.strEndTime + "\n";
                }
                if (!desString.isEmpty()) {
                    mBuilder.setDescription(desString);
                }

                // The Chinese branch tries the Chinese details before the English details, then
                // falls back to its own fixed default address.
                if (!bean.cDetails.equalsIgnoreCase("NIL")&&(bean.cDetails.startsWith("http://")||bean.cDetails.startsWith("https://"))) {
                    mBuilder.setLink(bean.cDetails);
                } else if (!bean.eDetails.equalsIgnoreCase("NIL")&&(bean.eDetails.startsWith("http://")||bean.eDetails.startsWith("https://"))) {
                    mBuilder.setLink(bean.eDetails);
                } else {
                    mBuilder.setLink("http://www.lcsd.gov.hk/CE/Museum/Space/index.htm");
                }

                mBuilder.setName(bean.cTitle);
                feed = mBuilder.build();

            }

            // publish the feed
            mSimpleFacebook.publish(feed, true, onPublishListener);
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
            // user didn't accept READ or WRITE permission
            showFailDialog();
        }

    };

    /**
     * Result of the publish call started in onLogin.
     */
    final OnPublishListener onPublishListener = new OnPublishListener() {

        @Override
        public void onFail(String reason) {
            // The fail dialog shows only if onActivityResult has not already reported this share.
            Log.d("fb","fail :"+reason);
            if(!postHandled) {
                showFailDialog();
                postHandled =true;
            }
        }

        @Override
        public void onException(Throwable throwable) {
            // Unlike onFail, this path shows the dialog whether or not postHandled is set, and it
            // does not set the flag.
            throwable.printStackTrace();
            showFailDialog();
        }

        @Override
        public void onThinking() {
        }

        @Override
        public void onComplete(String postId) {
            // The success dialog shows once per share, and not at all if onActivityResult already
            // showed a result.
            if(!postHandled) {
                showSuccessDialog();
                postHandled = true;
            }
        }

    };

    /**
     * This dialog cannot be cancelled, so the user must tap OK to dismiss it. It is built on
     * _self.
     */
    private void showFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_self);
        builder.setMessage(getResources().getString(R.string.fb_fail))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Same as showFailDialog but with the success message, and it also cannot be cancelled.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_self);
        builder.setMessage(getResources().getString(R.string.fb_success))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	// isTablet comes from a boolean resource. Phones are locked to portrait; the second
	// setRequestedOrientation call replaces the first, so portrait is what stays in effect. Both
	// calls come before super.onCreate and setContentView.
	isTablet = getResources().getBoolean(R.bool.isTablet);
    if (!isTablet){
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_detail);
        
        // The "type" extra defaults to 0. Type 0 selects the museum picture and any other value
        // selects event_bg. The landscape layout shows the picture in main_layout_bg, while the
        // portrait layout uses eventImage.
        int eventType = this.getIntent().getIntExtra("type", 0);
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	if(eventType==0){
            	((ImageView)this.findViewById(R.id.main_layout_bg)).setImageResource(R.drawable.museum_event_pic_transparent);
            }else{
            	((ImageView)this.findViewById(R.id.main_layout_bg)).setImageResource(R.drawable.event_bg);
            }
        }
        else
        {
            if(eventType==0){
            	((ImageView)this.findViewById(R.id.eventImage)).setImageResource(R.drawable.museum_event_pic_transparent);
            }else{
            	((ImageView)this.findViewById(R.id.eventImage)).setImageResource(R.drawable.event_bg);
            }
        }
        
		
		// The "event" extra must be present: every later step in onCreate dereferences bean.
		bean=(EventBean)this.getIntent().getSerializableExtra("event");
		txtTitle=findViewById(R.id.txtTitle);
		txtDesc=findViewById(R.id.txtDesc);
		txtSpeaker=findViewById(R.id.txtSpeaker);
		txtDate=findViewById(R.id.txtDate);
		txtTime=findViewById(R.id.txtTime);
		txtVenue=findViewById(R.id.txtVenue);
		txtDetails=findViewById(R.id.txtDetails);
		txtRemarks=findViewById(R.id.txtRemarks);
		
		txtSpeaker_header=findViewById(R.id.txtSpeaker_header);
		txtDate_header=findViewById(R.id.txtDate_header);
		txtTime_header=findViewById(R.id.txtTime_header);
		txtVenue_header=findViewById(R.id.txtVenue_header);
		txtDetails_header=findViewById(R.id.txtDetails_header);
		txtRemarks_header=findViewById(R.id.txtRemarks_header);
		
		img_share=findViewById(R.id.img_share);
        img_add_to_cal=findViewById(R.id.img_add_to_cal);
		menuBack=findViewById(R.id.menu_back);
    	menuLayout=findViewById(R.id.menu_layout);
    	shareFacebook=findViewById(R.id.menu_facebook);
    	shareEmail=findViewById(R.id.menu_email);
    	shareWhatsapp=findViewById(R.id.menu_whatsapp);
    	shareSms=findViewById(R.id.menu_sms);
    	shareTwitter=findViewById(R.id.menu_twitter);
        

		
		// The English branch fills the rows from the e* fields, then hides each row and its header
		// whose source value is "NIL".
		if(isEnglish()){
			// A "NIL" date string formats to an empty string because no part parses; the date row
			// is hidden further down in that case.
			setText(txtDate,changeDateFormatEng(bean.datesForShowingInDetails));
			setText(txtTitle, bean.eTitle);
			setText(txtDesc, bean.eDesc);
			if(bean.eDesc.equalsIgnoreCase("NIL")){
				txtDesc.setVisibility(View.GONE);
			}
			setText(txtSpeaker, bean.eSpeaker);
			// Equal start and end times show once, for example "19:30". Otherwise they show as a
			// range, for example "19:30 - 20:30".
			if(bean.strStartTime.equalsIgnoreCase(bean.strEndTime)){
				setText(txtTime,bean.strStartTime);
			}else{
				setText(txtTime,bean.strStartTime + " - "+ bean.strEndTime);
			}
			setText(txtVenue, bean.eVenue);
			setText(txtDetails, bean.eDetails);
			
			setText(txtRemarks, bean.eRemarks);
			
			if(bean.eSpeaker.equalsIgnoreCase("NIL")){
				txtSpeaker.setVisibility(View.GONE);
				txtSpeaker_header.setVisibility(View.GONE);
			}
			if(bean.datesForShowingInDetails.equalsIgnoreCase("NIL")){
				txtDate.setVisibility(View.GONE);
				txtDate_header.setVisibility(View.GONE);
			}
			// The time row is hidden only when both ends are "NIL".
			if(bean.strStartTime.equalsIgnoreCase("NIL")&&bean.strEndTime.equalsIgnoreCase("NIL")){
				txtTime.setVisibility(View.GONE);
				txtTime_header.setVisibility(View.GONE);
			}
			if(bean.eVenue.equalsIgnoreCase("NIL")){
				txtVenue.setVisibility(View.GONE);
				txtVenue_header.setVisibility(View.GONE);
			}
			if(bean.eDetails.equalsIgnoreCase("NIL")){
				txtDetails.setVisibility(View.GONE);
				txtDetails_header.setVisibility(View.GONE);
			}
			if(bean.eRemarks.equalsIgnoreCase("NIL")){
				txtRemarks.setVisibility(View.GONE);
				txtRemarks_header.setVisibility(View.GONE);
			}
			if(bean.eDetails.startsWith("http://")||bean.eDetails.startsWith("https://")){
				txtDetails.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String link = bean.eDetails;
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(link));
						_self.startActivity(browserIntent);
					
					}
				});
				txtDetails.setTextColor(getResources().getColor(R.color.details_link));
			}
		
			
		}else{
			// The Chinese branch mirrors the English one, using the c* fields and the Chinese date
			// format.
			setText(txtDate,changeDateFormatChi(bean.datesForShowingInDetails));
			setText(txtTitle, bean.cTitle);
			setText(txtDesc, bean.cDesc);
			if(bean.cDesc.equalsIgnoreCase("NIL")){
				txtDesc.setVisibility(View.GONE);
			}
			setText(txtSpeaker, bean.cSpeaker);
			if(bean.strStartTime.equalsIgnoreCase(bean.strEndTime)){
				setText(txtTime,bean.strStartTime);
			}else{
				setText(txtTime,bean.strStartTime + " - "+ bean.strEndTime);
			}
			setText(txtVenue, bean.cVenue);
			setText(txtDetails, bean.cDetails);
			
			setText(txtRemarks, bean.cRemarks);
			
			
			if(bean.cSpeaker.equalsIgnoreCase("NIL")){
				txtSpeaker.setVisibility(View.GONE);
				txtSpeaker_header.setVisibility(View.GONE);
			}
			if(bean.datesForShowingInDetails.equalsIgnoreCase("NIL")){
				txtDate.setVisibility(View.GONE);
				txtDate_header.setVisibility(View.GONE);
			}
			if(bean.strStartTime.equalsIgnoreCase("NIL")&&bean.strEndTime.equalsIgnoreCase("NIL")){
				txtTime.setVisibility(View.GONE);
				txtTime_header.setVisibility(View.GONE);
			}
			if(bean.cVenue.equalsIgnoreCase("NIL")){
				txtVenue.setVisibility(View.GONE);
				txtVenue_header.setVisibility(View.GONE);
			}
			if(bean.cDetails.equalsIgnoreCase("NIL")){
				txtDetails.setVisibility(View.GONE);
				txtDetails_header.setVisibility(View.GONE);
			}
			if(bean.cRemarks.equalsIgnoreCase("NIL")){
				txtRemarks.setVisibility(View.GONE);
				txtRemarks_header.setVisibility(View.GONE);
			}
			// The Chinese details get the same link behaviour as the English ones.
			if(bean.cDetails.startsWith("http://")||bean.cDetails.startsWith("https://")){
				txtDetails.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String link = bean.cDetails;
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(link));
						_self.startActivity(browserIntent);
					
					}
				});
				txtDetails.setTextColor(getResources().getColor(R.color.details_link));
			}
			
		
		}
		// The share icon only reveals the menu and its backdrop; menuBack hides both again.
		img_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuLayout.setVisibility(View.VISIBLE);
				menuBack.setVisibility(View.VISIBLE);

			}
		});
        // The calendar entry uses strInternalDate, which add2Calendar parses as dd/MM/yyyy, not
        // the display dates. The share text becomes the event description.
        img_add_to_cal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String date = bean.strInternalDate;
                String content = getShareContent();
                String start = bean.strStartTime;
                String end = bean.strEndTime;
                String title;
                if (isEnglish()) {
                    title=bean.eTitle;
                } else {
                    title=bean.cTitle;
                }
                // Title, date and start time are checked against the device calendar first, so the
                // same event is not inserted twice.
                if(checkAdd2Calendar(getApplicationContext(), title, date + " " + start))
                    showDialog(getResources().getString(R.string.add_to_calendar_already));
                else
                    add2Calendar(getApplicationContext(), title, content, date, start, end);
            }
        });
    	shareFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Cleared before each share so that the result of this attempt can show its
                // dialog.
                postHandled = false;
                // A successful login leads to onLogin in onLoginListener, which publishes the
                // feed.
                mSimpleFacebook.login(onLoginListener);



			}
		});
		shareEmail.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				
		        // A mailto URI with an empty address leaves the recipient to the user. The subject
		        // is the title in the current language. Of the share actions, only email closes
		        // the menu afterwards.
		        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
		                "mailto","", null));
		        if (isEnglish()) 
		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, bean.eTitle);
		        else
		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, bean.cTitle);	
		        String content = getShareContent();
		        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		        startActivity(Intent.createChooser(emailIntent, "Email"));
				menuLayout.setVisibility(View.GONE);
				menuBack.setVisibility(View.GONE);
			}
		});
		shareWhatsapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Intent is pinned to the WhatsApp package and only built when that package is
				// installed. Otherwise a toast is shown.
				if (isPackageExisted("com.whatsapp")) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.setPackage("com.whatsapp");
	             String content = getShareContent();
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(sendIntent, "Share with"));} else {
				Toast.makeText(CalendarDetailActivity.this,getResources().getString(R.string.whatsapp_not_found), Toast.LENGTH_LONG).show();
				}
			}
		});
		shareSms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "sms:" URI carries no number; the text goes in the "sms_body" extra.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("sms:"));// For sending message
				String content = getShareContent();
				sendIntent.putExtra("sms_body", content);
				startActivity(sendIntent);
			}
		});
		shareTwitter.setOnClickListener(new OnClickListener() {
			
				
			@Override
			public void onClick(View v) {
				String shareText=getShareContent();
				Intent tweetIntent;
		        // If the Twitter app is installed, an ACTION_SEND Intent is aimed at its matching
		        // activity when one resolves; without a match the component stays unset. Otherwise
		        // the tweet is opened as a web Intent, with the text URL-encoded by Uri.encode.
		        if (isPackageExisted("com.twitter.android")) {
		               tweetIntent = new Intent(Intent.ACTION_SEND);
		               tweetIntent .setType("text/*");
		               tweetIntent .putExtra(Intent.EXTRA_TEXT, shareText);
		               ComponentName componentName = getTwitterComponentName(tweetIntent);
		               if (componentName != null){
		                    tweetIntent .setComponent(componentName);
		               }
		        } else {
		               String tweetUrl = "https://twitter.com/intent/tweet?text="+Uri.encode(shareText);
		               Uri uri = Uri.parse(tweetUrl);
		               tweetIntent  = new Intent(Intent.ACTION_VIEW, uri);
		               
		        }
		        startActivity(tweetIntent );
			}
	    });
	    	    

	
		menuBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuLayout.setVisibility(View.GONE);
				menuBack.setVisibility(View.GONE);
			}

		});
		// Builds one spoken summary: title and description always, then a "header,value," pair for
		// each row whose text is not empty. For example, title "A", description "B" and a time
		// "19:30" give "A,B," followed by the time header, ",19:30,".
		final View talkbackView=findViewById(R.id.for_talkback);
		String contentDescription="";
		contentDescription+=txtTitle.getText().toString()+",";
		contentDescription+=txtDesc.getText().toString()+",";
		if(!txtSpeaker.getText().toString().isEmpty())
		contentDescription+=txtSpeaker_header.getText().toString()+","+txtSpeaker.getText().toString()+",";
		if(!txtDate.getText().toString().isEmpty())
		contentDescription+=txtDate_header.getText().toString()+","+txtDate.getText().toString()+",";
		if(!txtTime.getText().toString().isEmpty())
		contentDescription+=txtTime_header.getText().toString()+","+txtTime.getText().toString()+",";
		if(!txtVenue.getText().toString().isEmpty())
		contentDescription+=txtVenue_header.getText().toString()+","+txtVenue.getText().toString()+",";
		if(!txtDetails.getText().toString().isEmpty())
		contentDescription+=txtDetails_header.getText().toString()+","+txtDetails.getText().toString()+",";
		if(!txtRemarks.getText().toString().isEmpty())
		contentDescription+=txtRemarks_header.getText().toString()+","+txtRemarks.getText().toString()+",";
		talkbackView.setContentDescription(contentDescription);
		// After 500 ms the summary view gets a focus accessibility event, so a screen reader
		// announces the whole summary.
		new Handler().postDelayed(new Runnable(){

			   public void run(){
				   talkbackView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			   }   

		}, 500);

	}
	/**
	 * Scans the installed applications for an exact package name match and stops at the first one.
	 * Returns false when the list is empty or has no match.
	 */
	public boolean isPackageExisted(String targetPackage){
		boolean isInstalled =false;
		PackageManager pm=getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(targetPackage))
			{
				isInstalled=true;
				break;
			}else{
				isInstalled=false;
			}
		} 
		return isInstalled;

	}
	/**
	 * Lists the activities that can handle tweetIntent and returns the component of the first one
	 * in the Twitter package. Returns null when none is found. Each candidate's package is logged.
	 */
	public ComponentName getTwitterComponentName(Intent tweetIntent) {
	    PackageManager pm = getPackageManager();
	    List<ResolveInfo> list = pm.queryIntentActivities(tweetIntent, 0);
	    int len = list.size();
	    Log.d("Tag", "Length: "+len);
	    ResolveInfo info = null;
	    for (int i=0; i<len; i++){
	        info = list.get(i);
	        Log.d("Tag", "Apps on share list: "+info.activityInfo.packageName);
	        if ( info.activityInfo.packageName.equals("com.twitter.android")){
	            Log.d("Tag", "Found package: "+info.activityInfo.name);
	            ActivityInfo activity = info.activityInfo;
	            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
	            return name;
	        }
	    }
	    return null;
	}
	/**
	 * Splits on the literal "***", parses each piece as d/M/yyyy and formats it as "d MMM yyyy,
	 * EEEE" in English, joining the results with "; ". For example, "5/3/2015***12/3/2015" gives
	 * "5 Mar 2015, Thursday; 12 Mar 2015, Thursday".
	 */
	public String changeDateFormatEng(String inDateStr)
	{
		SimpleDateFormat sdfIn = new SimpleDateFormat("d/M/yyyy");
        SimpleDateFormat sdfEng = new SimpleDateFormat("d MMM yyyy, EEEE", Locale.ENGLISH);
        
        String datesForShowingInDetails_eng = "";
        
        // Each asterisk is escaped because * is a regex quantifier.
        String[] tempDates = inDateStr.split("\\*\\*\\*");
        for (int i = 0; i < tempDates.length; i++) {
            Date date = null;
            try {
                Log.d("tempDates", "tempDates" + tempDates[i]);
                date = sdfIn.parse(tempDates[i]);
            } catch (ParseException e1) {
                // A piece that fails to parse is skipped, so "NIL" or an empty input yields "".
                e1.printStackTrace();
            }
            if (date != null) {
               
                // The separator goes only between entries, so the result never starts with "; ".
                if (datesForShowingInDetails_eng.isEmpty()) {
                    datesForShowingInDetails_eng += sdfEng.format(date);
                }else{
                	datesForShowingInDetails_eng += "; "+ sdfEng.format(date);
                }
            }
        }
        return datesForShowingInDetails_eng;
	}
	/**
	 * Same split, parse and join as changeDateFormatEng. The output pattern is built from the
	 * R.string.year and R.string.day resources around MMMM and a two-digit day, and is formatted
	 * in the Traditional Chinese locale.
	 */
	public String changeDateFormatChi(String inDateStr)
	{
		SimpleDateFormat sdfIn = new SimpleDateFormat("d/M/yyyy");
        SimpleDateFormat sdfChi = new SimpleDateFormat("yyyy" + getResources().getString(R.string.year) + "MMMMdd" + getResources().getString(R.string.day) + ", EEEE", Locale.TRADITIONAL_CHINESE);
       
        String datesForShowingInDetails_chi="";
        
        String[] tempDates = inDateStr.split("\\*\\*\\*");
        for (int i = 0; i < tempDates.length; i++) {
            Date date = null;
            try {
                Log.d("tempDates", "tempDates" + tempDates[i]);
                date = sdfIn.parse(tempDates[i]);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            if (date != null) {
                if (datesForShowingInDetails_chi.isEmpty()) {
                	datesForShowingInDetails_chi += sdfChi.format(date);
                }else{
                	datesForShowingInDetails_chi += "; "+ sdfChi.format(date);
                }
            }
        }
        return datesForShowingInDetails_chi;
	}
    /**
     * Debug text of a Bundle. For example, one key "a" holding 1 gives "Bundle{ a => 1; }Bundle",
     * and a null bundle gives "bundle is null".
     */
    public static String bundle2string(Bundle bundle) {
        if(bundle == null){
            return "bundle is null";
        }
        String string = "Bundle{";
        for(String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }
    /**
     * The date and start time are parsed as dd/MM/yyyy HH:mm, as add2Calendar writes dtstart. If
     * parsing fails, 0 is used. Title and start must match exactly.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean checkAdd2Calendar(Context context,String title,String dateStr) {
        // Stays false unless a matching row is found and read without error.
        boolean isAdded = false;
        Cursor cur = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = CalendarContract.Events.CONTENT_URI;
        // The placeholders are bound to the title and to the start time in epoch milliseconds,
        // written as a string.
        String selection = "((title = ?) AND (dtstart = ?))";

        Date date = null;
        long datelong = 0;
        SimpleDateFormat sdf;
        Calendar cal;
        try {
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            date = sdf.parse(dateStr);
            cal = Calendar.getInstance();
            cal.setTime(date);
            // Milliseconds in the default time zone, the same way add2Calendar computes the
            // dtstart it stores.
            datelong = cal.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try
        {
            String[] selectionArgs = new String[] { title, String.valueOf(datelong) };

            cur = cr.query(uri, null, selection, selectionArgs, null);
            // When several rows match, the last one decides. Its "deleted" column must be "0" for
            // the event to count as already added. Any exception during the query or read leaves
            // the result false.
            if(cur.getCount()>0)
            {
            	cur.moveToLast();
                int index = cur.getColumnIndex("deleted");
                String deleted= cur.getString(index);
                
                
                if(deleted.equals("0"))
                	isAdded = true;
                
                Log.d("Tag", "-------->calendar id =" + deleted);
            }

        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	// The cursor is closed whether or not the read succeeded.
        	if(cur!=null){
        		try{
        			cur.close();
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        }
        return isAdded;
    }
	/**
	 * Takes the first calendar from the calendars provider and inserts an event with title,
	 * description, start and end times and the default time zone ID. It then inserts a reminder
	 * row for that event. Returns the reminder URI, or null when any step throws, and shows a
	 * success or fail dialog either way.
	 */
	public Uri add2Calendar(Context context,String title,String content,String date,String start,String end)
	{
	    String calanderURL = "content://com.android.calendar/calendars";
        String calanderEventURL = "content://com.android.calendar/events";
        String calanderRemiderURL = "content://com.android.calendar/reminders";
        Uri insertedUri = null;
        
        try {
            String calId = "";
          Cursor userCursor = context.getContentResolver().query(Uri.parse(calanderURL),
               null, null, null, null);
          // With no calendars, calId stays empty and is still written as calendar_id.
          if (userCursor.getCount() > 0) {
           userCursor.moveToFirst();
           int index = userCursor.getColumnIndex("_id");
           calId = userCursor.getString(index);
           Log.d("Tag", "-------->Calendar ID =" + calId);
          }
          // The calendar cursor is closed before the inserts.
          userCursor.close();

          ContentValues event = new ContentValues();
          event.put("title", title);
          event.put("description", content);
          event.put("calendar_id", calId);
          Date start_date, end_date;
          SimpleDateFormat sdf;
          Calendar cal_start, cal_end;
          long start_long = 0;
          long end_long = 0;
          // Date and time are joined before parsing. For example, "05/03/2015" and "19:30" give
          // "05/03/2015 19:30" in the default time zone. If either parse fails, nothing is
          // inserted and the fail dialog shows.
          sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
          start_date = sdf.parse(date + " " + start);
          cal_start = Calendar.getInstance();
          cal_start.setTime(start_date);
          start_long = cal_start.getTime().getTime();

          // The end time uses the same date as the start. For example, "05/03/2015" with end
          // "20:30" ends that same day at 20:30.
          end_date = sdf.parse(date + " " + end);
          cal_end = Calendar.getInstance();
          cal_end.setTime(end_date);
          end_long = cal_end.getTime().getTime();

          event.put("dtstart", start_long);
          event.put("dtend", end_long);
          // The device's default zone ID is stored alongside the millisecond times that were
          // computed in that same zone.
          event.put("eventTimezone", TimeZone.getDefault().getID());

          Uri newEvent = context.getContentResolver().insert(
            Uri.parse(calanderEventURL), event);
          // The new event's row id is the last path segment of the returned URI. A null result
          // throws and lands in the fail branch.
          long id = Long.parseLong(newEvent.getLastPathSegment());

          /** ADDING REMINDER FOR EVENT */
          ContentValues values = new ContentValues();
          // Only event_id is set on the reminder row.
          values.put("event_id", id);
          Log.d("Tag", "----------------event added to calendar");
          insertedUri = context.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
          // Success is reported only after both inserts return.
          showDialog(context.getResources().getString(R.string.add_to_calendar_success));

         } catch (Exception e) {
          e.printStackTrace();
           showDialog(context.getResources().getString(R.string.add_to_calendar_fail));
         }
        return insertedUri;

	}
    /**
     * Unlike the Facebook dialogs, this one can be cancelled with back as well as with OK.
     */
    private void showDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(_self);
        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * Builds the text used by email, WhatsApp, SMS, Twitter and the calendar description. The
     * title always comes first, then each part whose value is not "NIL", with parts separated by a
     * blank line. Details come last with no trailing newline. For example, title "T", venue "V"
     * and everything else "NIL" give "T\n\nV\n\n".
     */
    private String getShareContent(){
        String content="";
        if (isEnglish()) {
            content += bean.eTitle + "\n\n";
            if (!bean.eDesc.equalsIgnoreCase("NIL")) {
                content += bean.eDesc + "\n\n";
            }
            if (!bean.datesForShowingInDetails.equalsIgnoreCase("NIL")) {
                content += changeDateFormatEng(bean.datesForShowingInDetails) + "\n\n";
            }
            // As in the Facebook feed, the time line needs both ends present.
            if (!bean.strStartTime.equalsIgnoreCase("NIL") && !bean.strEndTime.equalsIgnoreCase("NIL")) {
                content += bean.strStartTime + " - " + bean.strEndTime + "\n\n";
            }
            if (!bean.eVenue.equalsIgnoreCase("NIL")) {
                content += bean.eVenue + "\n\n";
            }
            if (!bean.eDetails.equalsIgnoreCase("NIL")) {
                content += bean.eDetails;
            }
        } else {
            // The Chinese branch uses the c* fields and the Chinese date format, in the same
            // order.
            content += bean.cTitle + "\n\n";
            if (!bean.cDesc.equalsIgnoreCase("NIL")) {
                content += bean.cDesc + "\n\n";
            }
            if (!bean.datesForShowingInDetails.equalsIgnoreCase("NIL")) {
                content += changeDateFormatChi(bean.datesForShowingInDetails) + "\n\n";
            }
            if (!bean.strStartTime.equalsIgnoreCase("NIL") && !bean.strEndTime.equalsIgnoreCase("NIL")) {
                content += bean.strStartTime + " - " + bean.strEndTime + "\n\n";
            }
            if (!bean.cVenue.equalsIgnoreCase("NIL")) {
                content += bean.cVenue + "\n\n";
            }
            if (!bean.cDetails.equalsIgnoreCase("NIL")) {
                content += bean.cDetails;
            }
        }
        return content;
    }
}
