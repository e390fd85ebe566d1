package com.elberio.model.receive;

public class EtxIds {
	public String etx_id;
	public String etx_id_desc;
	public String is_current;

	public String getEtx_id() {
		return etx_id;
	}

	public void setEtx_id(String etx_id) {
		this.etx_id = etx_id;
	}

	public String getEtx_id_desc() {
		return etx_id_desc;
	}

	public void setEtx_id_desc(String etx_id_desc) {
		this.etx_id_desc = etx_id_desc;
	}

	public String getIs_current() {
		return is_current;
	}

	public void setIs_current(String is_current) {
		this.is_current = is_current;
	}

	/** The text of the exam session in ExamScoreActivity's spinner. */
	@Override
	public String toString() {
		return etx_id_desc;
	}
}
