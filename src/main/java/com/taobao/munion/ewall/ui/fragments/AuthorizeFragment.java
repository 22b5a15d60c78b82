/*
 * Shows an OAuth login page in a web view and turns the provider's redirect into calls on an
 * AuthCallback. onCreate picks the handler from the "type" argument and stores its authorization
 * URL. onCreateView builds a full-size web view whose URL filter asks the handler which URLs are
 * the redirect target, and onResume loads the stored URL. A matching URL goes to handleAuthResult,
 * and activity results arriving through onFragmentResult are passed on to the handler. The handler
 * must therefore exist before the view is built and loaded.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.auth.AuthCallback;
import com.taobao.munion.auth.OAuthFragmentHandler;
import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentResultListener;
import com.taobao.munion.common.fragment.FragmentViewBase;
import com.taobao.munion.webview.MunionWebview;
import com.taobao.munion.webview.MunionUrlHandler;

public class AuthorizeFragment extends FragmentHost
    implements FragmentResultListener
{

    /**
     * Set in onCreate from the "type" argument; every URL check and result callback goes through
     * it.
     */
    AuthCallback authorizer;
    private String url;
    private MunionWebview webView;

    public AuthorizeFragment()
    {
    }

    // Parses the redirect URL and reports success, denial or an error code
    final void handleAuthResult(String s)
    {
        // A null bundle means the redirect could not be turned into parameters, so a fixed failure
        // message is reported.
        Bundle bundle = authorizer.parseAuthCode(s);
        if(bundle == null)
        {
            authorizer.onAuthFailure("\u6388\u6743\u5931\u8D25");
        } else
        {
            // If either "error" or "error_code" is present, the flow is treated as unsuccessful.
            // "access_denied" counts as the user backing out. Any other error passes the numeric
            // code to onRequestCancelled, or reports failure when no numeric code is present.
            s = bundle.getString("error");
            String s1 = bundle.getString("error_code");
            if(s != null || s1 != null)
                if("access_denied".equals(s))
                {
                    authorizer.onBackPressed();
                } else
                {
                    try
                    {
                        // Example: error_code "10" calls onRequestCancelled(10); if only "error"
                        // is set, s1 is null, parseInt throws NumberFormatException and the
                        // failure message is sent.
                        authorizer.onRequestCancelled(Integer.parseInt(s1));
                    }
                    catch(NumberFormatException numberformatexception)
                    {
                        authorizer.onAuthFailure("\u6388\u6743\u5931\u8D25");
                    }
                }
            else
            {
                authorizer.onAuthSuccess(bundle);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Type defaults to 1 when there are no arguments or no "type" key, so OAuthFragmentHandler
        // is the default handler.
        int i = 1;
        if(getArguments() != null)
            i = getArguments().getInt("type", 1);
        switch(i)
        {
        case 1:
            authorizer = new OAuthFragmentHandler(getActivity(), this, this);
            break;

        default:
            break;
        }
        // Stored here so that onResume can load the same URL each time the fragment comes back to
        // the foreground.
        url = authorizer.getAuthUrl();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        webView = new MunionWebview(getActivity());
        webView.setUrlFilter(new AuthUrlFilter());
        mMainView = new FragmentViewBase(getActivity());
        // The -1 sizes are MATCH_PARENT, so the web view fills the host view.
        mMainView.addView(webView, new android.view.ViewGroup.LayoutParams(-1, -1));
        return mMainView;
    }

    @Override
    public void onFragmentResult(int i, int j, Intent intent)
    {
        // Only request code 1 with RESULT_OK (-1) reaches the handler, and other request codes are
        // ignored. Any other result code pops this fragment off the back stack.
        if(j == -1)
        {
            switch(i)
            {
            default:
                return;

            case 1:
                authorizer.onActivityResult(i, j, intent);
                return;
            }
        } else
        {
            getFragmentManager().popBackStack();
            return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Because this runs on every resume, returning to the fragment starts the flow again from
        // the authorization URL.
        webView.loadUrl(url);
    }

    // Intercepts the authorization redirect instead of letting the web view load it
    private class AuthUrlFilter
        extends MunionUrlHandler
    {

        @Override
        public boolean interceptUrl(String s)
        {
            // Returns true only for the handler's target URL, marking the redirect as handled
            // here; other URLs are left to the web view.
            boolean flag = false;
            if(authorizer.isTargetUrl(s))
            {
                handleAuthResult(s);
                flag = true;
            }
            return flag;
        }

        AuthUrlFilter()
        {
            super();
        }
    }

}
