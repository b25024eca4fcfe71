<h1>Greetings, "<%= new Date() %>"</h1>
