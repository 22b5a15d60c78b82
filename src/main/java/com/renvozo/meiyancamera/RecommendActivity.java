/*
 * Screen that shows a titled container holding a RecommendFragment; the cancel button and the back
 * key both close it through closePage. onCreate builds the views and installs the fragment. Every
 * onResume then asks that fragment to load recommendations again.
 */
package com.renvozo.meiyancamera;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.mt.stats.ClickStatistics;

public class RecommendActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private Button btnCancel;
  private RecommendFragment listFragment = null;
  
  private void closePage()
  {
    finish();
    TransitionUtils.slideDownTransition(this);
  }
  
  protected void initViews()
  {
    this.btnCancel = ((Button)findViewById(com.myetueutu.meiamera.R.id.btn_cancel));
    this.btnCancel.setOnClickListener(this);
    ((TextView)findViewById(com.myetueutu.meiamera.R.id.tv_title)).setText(com.myetueutu.meiamera.R.string.common__geili_tuijian);
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case com.myetueutu.meiamera.R.id.btn_cancel:
      closePage();
      break;
    default:
      break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(com.myetueutu.meiamera.R.layout.recommend_activity);
    initViews();
    this.listFragment = new RecommendFragment();
    // replace() puts a newly created fragment into the frlyt_tuijian_list container on each
    // onCreate.
    getSupportFragmentManager().beginTransaction().replace(com.myetueutu.meiamera.R.id.frlyt_tuijian_list, this.listFragment).commit();
    ClickStatistics.onEvent("60");
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is KeyEvent.KEYCODE_BACK; for every key, back included, the method returns false
    // without calling super.
    if (keyCode == 4) {
      closePage();
    }
    return false;
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // listFragment is assigned in onCreate, which runs before onResume, so it is set here; the
    // load repeats on each return to this screen.
    this.listFragment.loadRecommendations();
  }
}
