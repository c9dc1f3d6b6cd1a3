// Stand-in for the LINE Game SDK: a board page to show.
package com.linecorp.lgcore.model;

public class LGLanBoardModel {
	public final String category, termId, title;

	private LGLanBoardModel(String category, String termId, String title) {
		this.category = category;
		this.termId = termId;
		this.title = title;
	}

	public static LGLanBoardModel create(String category, String termId, String title) {
		return new LGLanBoardModel(category, termId, title);
	}
}
