/*
 * Plain holder of a person's profile strings; only sex is an int, so it reads 0 when unset.
 */
package com.ixnezo.project.bean;

/**
 * 个人信息
 *
 */
public class PersonInfo {
     public  String name;
     public  String phone;
     public  String headerurl;
     public  String qrcodeurl;
     public  String city;
     public  int sex;
     public  String birthday; 
     public  String anniversary; 
     public  String sign; 
}
