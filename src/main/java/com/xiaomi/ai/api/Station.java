/*
 * Holds the DisplayDetails event payload of the Station namespace: a mutable object with one
 * required id and three optional fields, whose setters each return the same instance so calls can
 * be chained.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import m4.l.f.a;

public class Station {
	@NamespaceName(name = "DisplayDetails", namespace = "Station")
	public static class DisplayDetails implements EventPayload {
		@Required
		private String id;
		private a<Integer> offset;
		private a<Integer> version;
		private a<String> ref;

		/**
		 * The id stays null here until setId is called, even though it is marked required; both
		 * constructors fill the three optional fields the same way.
		 */
		public DisplayDetails() {
			offset = a.c();
			version = a.c();
			ref = a.c();
		}

		public DisplayDetails(String id) {
			offset = a.c();
			version = a.c();
			ref = a.c();
			this.id = id;
		}

		@Required
		public String getId() {
			return id;
		}

		public a<Integer> getOffset() {
			return offset;
		}

		public a<String> getRef() {
			return ref;
		}

		public a<Integer> getVersion() {
			return version;
		}

		@Required
		public DisplayDetails setId(String id) {
			this.id = id;
			return this;
		}

		/**
		 * Replaces the whole field with a.b of the value and returns this.
		 */
		public DisplayDetails setOffset(int offset) {
			this.offset = a.b(offset);
			return this;
		}

		public DisplayDetails setRef(String ref) {
			this.ref = a.b(ref);
			return this;
		}

		public DisplayDetails setVersion(int version) {
			this.version = a.b(version);
			return this;
		}
	}
}
