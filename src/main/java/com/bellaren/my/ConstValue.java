/*
 * Names the Unity callback messages for a payment that succeeded or failed.
 */
package com.bellaren.my;

public class ConstValue 
{
    //Unity回调
    public static String  UNITY_CALLBACK_PAYMENT_SUCCESS = "PaymentSuccess";
    public static String  UNITY_CALLBACK_PAYMENT_FAIL = "PaymentFail";        
}
