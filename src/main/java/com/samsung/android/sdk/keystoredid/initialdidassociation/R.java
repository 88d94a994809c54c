package com.samsung.android.sdk.keystoredid.initialdidassociation;

public final class R
{
  private R() {}
  
  public static final class string
  {
    public static final int app_name = 2131820579;
    
    private string() {}
  }
  
  public static final class style
  {
    public static final int AlertDialogCustom = 2131886082;
    
    private style() {}
  }
}
