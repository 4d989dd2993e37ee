/*
 * Holds an int id, a dto.Decibel and a dto.Post together.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Decibel;
import com.lansatec.dafenba.dto.Post;

public class PostDto {

    public int id;
    public Decibel decibel;
    public Post post;
}
