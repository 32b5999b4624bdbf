/*
 * Adds one nullable Integer comment field, with a getter and setter, to ResourceDto.
 */
package com.syvarel.mobile.dto;

public class CommentDto extends ResourceDto {

	private Integer comment;

	public Integer getComment() {
		return comment;
	}

	public void setComment(Integer comment) {
		this.comment = comment;
	}

}
