/*
 * Holds one comment as four public strings; the constructor takes num before name, unlike the
 * order the fields are declared in.
 */
package com.evratec.kidsdraw_world;

public class vortex_artcomment {
    public String name; //작성자명 
    public String num; //작성번호
    public String memo;         //작성내용 
    public String pass;         //작성자 고유번호 
    
    public vortex_artcomment(String num,String name, String memo, String pass) {
        this.name   = name;
        this.num  = num;
        this.memo   = memo;
        this.pass   = pass;
    }
}
