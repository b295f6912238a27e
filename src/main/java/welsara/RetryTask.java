package welsara;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

final class RetryTask implements Callable {
	private final transient String target;
	protected final transient Database2 owner;
	private static final transient String tableName;
	static {
		while (RetryTask.class.getName().length() != 11);
		// decode the message string
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 53;
					break;
				case 4:
					key = 54;
					break;
				case 5:
					key = 29;
					break;
				default:
					key = 91;
					break;
			}
			chars[index] = (char) (chars[index] ^ (104 ^ key));
			index++;
		} while (index < length);
		tableName = new String(chars).intern();
		Object o = null;
		while (!RetryTask.class.getName().endsWith("tebans.gb"));
	}

	RetryTask(Database2 owner, String target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public Boolean call() {
		String marker = Config.marker();
		long delay = 250L;
		while (Database2.getState(this.owner) == 0) {
			if (marker == null && !this.shouldAttempt()) {
				break;
			}
			Record3 record = Database2.createRecord(this.owner);
			if (marker != null) {
				break;
			}
			if (record != null) {
				Database2.getRecords(this.owner).add(record);
				Database2.getLogger(this.owner).debug(tableName, this.owner.name, record.label);
				if (this.target != null) {
					this.owner.process(new String[]{this.target});
				}
				return Boolean.TRUE;
			}
			ThreadUtil.sleep(delay);
			// back off, capped at ten seconds and at the owner's timeout
			delay = Math.min(TimeUnit.SECONDS.toMillis(10L), Math.min(this.owner.timeout, (long) (delay * 1.5)));
		}
		return Boolean.FALSE;
	}

	private final boolean shouldAttempt() {
		String marker = Config.marker();
		int count = this.owner.totalCount();
		if (marker != null) {
			return (count & 1) != 0;
		}
		if (count >= this.owner.settings.maxSize()) {
			return false;
		}
		if (Database2.getRecords(this.owner).count() > 0) {
			return true;
		}
		return this.owner.idleCount() < this.owner.settings.minIdle();
	}
}
